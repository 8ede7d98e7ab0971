package reporting;

/** The reporter that ThrowableSuppressor uses when nothing else is set. */
public final class DefaultReporter implements Reporter {
}
