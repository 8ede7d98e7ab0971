package gifs;

/**
 * One tile of the colour-calling GIF lists: a built-in GIF or a file the user added. Not the
 * call-end event, which is model.CallHookEvent.
 */
public class GifItem {
    /**
     * The file name inside path, e.g. "gifnumber1" (built-in) or "a.gif".
     */
    public String name;
    /**
     * For built-in GIFs the resource URI prefix ending in "/" (joined to name by concatenation);
     * for files the folder or the full file path, as each list stores it.
     */
    public String path;
    /**
     * Ticked in the custom-screen selection mode.
     */
    public boolean selected;
}
