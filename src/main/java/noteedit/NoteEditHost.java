package noteedit;

/**
 * The note editor as the date and time pickers' callback.
 */
public interface NoteEditHost {
    void onDateSet(int year, int monthOfYear, int dayOfMonth);

    void onTimeSet(int hourOfDay, int minute);
}
