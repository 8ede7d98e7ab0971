/*
 * Mutable row state; the two flags are separate, so a row can show its box yet still be unticked.
 */
package model;

/**
 * One phone contact row in the contact pickers (announcer list, block list and colour calling).
 */
public class ContactItem {
    public String name;
    public String number;
    /**
     * The row is ticked: it is picked for adding.
     */
    public boolean selected;
    /**
     * The row shows its tick box (ticked or not).
     */
    public boolean tickVisible;
}
