/*
 * Never caches: every get() call returns a distinct new Page.
 */
package pages;

/** Gives a new Page each time. */
public class PageFactory implements sources.ValueSource<Page> {
    @Override
    public Page get() {
        return new Page();
    }
}
