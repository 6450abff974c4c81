/*
 * Shared date patterns; DAY formats a date as year, month and day digits with no separators.
 */
package unnamed;

import java.text.SimpleDateFormat;

public class DateFormats {

    /** 按天，例如 20261215 */
    public static final SimpleDateFormat DAY = new SimpleDateFormat("yyyyMMdd");
}
