package reporting;

/** What ThrowableSuppressor.createReporter hands out. */
public interface Reporter {
}
