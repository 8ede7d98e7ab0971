// Stand-in for the UMP consent SDK's com.google.android.ump.FormError (not served here).
package com.google.android.ump;

public class FormError {
    /**
     * Nothing here ever sets these fields, so getErrorCode gives 0 and getMessage gives null,
     * whereas the UMP SDK fills them from the failure it reports.
     */
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
