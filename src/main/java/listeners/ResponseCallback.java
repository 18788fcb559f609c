package listeners;

/** Marks the listener of a purchase acknowledgement. */
public interface ResponseCallback {
}
