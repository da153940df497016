/*
 * Maps error codes to the string resources the error dialog shows as its title, and adds the label
 * of the button that closes it. The values are resource ids, not text, so they must be resolved
 * through a Context before display.
 */
package app.feed;

import com.cysanex.weather2horseracing.R;

/**
 * String ids for the error dialog: a title per error code (see ChartTypeMapper) and the dismiss
 * button.
 */
public final class ChartTypes {
    /** Code 0: the request failed. */
    public static final int CONNECTION_ERROR_TITLE = R.string.error_title_connection;
    /** Code 1: no network. */
    public static final int NO_NETWORK_ERROR_TITLE = R.string.error_title_no_network;
    /** Codes 2 and 5: the answer could not be read. */
    public static final int DATA_ERROR_TITLE = R.string.error_title_data;
    /** Code 3. */
    public static final int SERVER_ERROR_TITLE = R.string.error_title_server;
    /** Code 4 and any other code. */
    public static final int UNKNOWN_ERROR_TITLE = R.string.error_title_unknown;

    /**
     * Label id of the dialog's only button, which closes it.
     */
    public static final int dismissButton = R.string.dialog_box_ok;
}
