// Stand-in for the OneWay SDK errors.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    NOT_INITIALIZED,
    INVALID_ARGUMENT,
    SHOW_ERROR
}
