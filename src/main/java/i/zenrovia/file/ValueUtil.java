package i.zenrovia.file;

import java.util.Collection;

import zenrovia.app.AppInfo;

public final class ValueUtil {
    public static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return Integer.parseInt(String.valueOf(o).trim());
    }

    /**
     * An Object[] stays as it is, a collection gives its elements, null stays null, anything else
     * becomes a one-element array.
     */
    public static Object[] toObjectArray(Object o) {
        if (o == null || o instanceof Object[]) {
            return (Object[]) o;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).toArray();
        }
        return new Object[]{o};
    }

    /**
     * A number or plain text is taken as pixels; text ending in "dp" is converted from dp.
     */
    public static int toPixels(AppInfo a, Object o) {
        String s = String.valueOf(o).trim();
        if (s.endsWith("dp")) {
            return Math.round(Float.parseFloat(s.substring(0, s.length() - 2))
                    * a.context.getResources().getDisplayMetrics().density);
        }
        return toInt(o);
    }
}
