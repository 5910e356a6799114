/*
 * Matches text against a fixed list of display names for the constants of an enum type, where the
 * name at list index i belongs to the constant with ordinal i. parse and parseLeniency only turn
 * format attributes or a leniency into three switches for matchConstants, which advances the
 * ParsePosition on success or sets its error index. nameOf gives the reverse lookup for printing.
 * Constants beyond the end of the list use their own enum name in both directions.
 */
package textparse;

import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.time4j.engine.AttributeQuery;
import net.time4j.format.Attributes;
import net.time4j.format.Leniency;

public final class EnumTextParser {

    //~ Instanzvariablen --------------------------------------------------

    public final List<String> names;

    //~ Konstruktoren -----------------------------------------------------

    public EnumTextParser(String[] names) {
        super();

        // Arrays.asList wraps the given array without copying it, so later writes to that array
        // still show through this read-only view.
        this.names = Collections.unmodifiableList(Arrays.asList(names));

    }

    //~ Methoden ----------------------------------------------------------

    public final <E extends Enum<E>> E parse(
        CharSequence text,
        ParsePosition pp,
        Class<E> type,
        AttributeQuery ctx
    ) {
        // Defaults when an attribute is absent: case is ignored, prefix matching is off and
        // non-breaking spaces count as spaces, because the multiple-context attribute is passed as
        // the third switch.
        return this.matchConstants(
            text,
            pp,
            type,
            ctx.get(Attributes.PARSE_CASE_INSENSITIVE, Boolean.TRUE),
            ctx.get(Attributes.PARSE_PARTIAL_COMPARE, Boolean.FALSE),
            ctx.get(Attributes.PARSE_MULTIPLE_CONTEXT, Boolean.TRUE));

    }

    //~ Methoden ----------------------------------------------------------

    /**
     * <p>Parses an enum constant using the given leniency. </p>
     *
     * @param   text            text to be parsed
     * @param   pp              position tracker for zero-based
     *                          and error index
     * @param   type            resulting enum type
     * @param   leniency        leniency mode for parsing enum text
     * @return  parsed enum constant
     */
    public final <E extends Enum<E>> E parseLeniency(
        CharSequence text,
        ParsePosition pp,
        Class<E> type,
        Leniency leniency
    ) {
        boolean ignoreCase;
        boolean useShortForm;
        boolean ignoreNbsp;

        // Any leniency besides STRICT and LAX, such as SMART, ignores case and non-breaking spaces
        // but needs the whole name.
        if (leniency == Leniency.STRICT) {
            ignoreCase = false;
            useShortForm = false;
            ignoreNbsp = false;
        } else if (leniency == Leniency.LAX) {
            ignoreCase = true;
            useShortForm = true;
            ignoreNbsp = true;
        } else {
            ignoreCase = true;
            useShortForm = false;
            ignoreNbsp = true;
        }

        return this.matchConstants(
            text,
            pp,
            type,
            ignoreCase,
            useShortForm,
            ignoreNbsp);

    }

    public final <E extends Enum<E>> E matchConstants(
        CharSequence text,
        ParsePosition pp,
        Class<E> type,
        boolean ignoreCase,
        boolean useShortForm,
        boolean ignoreNbsp
    ) {
        E[] constants = type.getEnumConstants();
        List<String> names = this.names;
        int namesLength = names.size();
        int start = pp.getIndex();
        int textLength = text.length();
        int shortFormLength = 0;
        E shortFormMatch = null;
        String name = ""; // empty when the next name has to be looked up

        for (int i = 0; i < constants.length; i++) {
            // True when the name was just looked up; false only on the retry with a shortened
            // name, which stops that retry from happening twice.
            boolean fromCache = name.isEmpty();

            if (fromCache) {
                if (i >= namesLength) {
                    name = constants[i].name();
                } else {
                    name = names.get(i);
                }
            }

            int nameLength = name.length();
            boolean matches = true;
            int count = start;

            // Vergleichslogik
            for (int j = 0; (matches && (j < nameLength)); j++) {
                // Running past the end of the text fails the match, and count keeps the number of
                // characters matched before it.
                if (start + j >= textLength) {
                    matches = false;
                    continue;
                }

                char c = text.charAt(start + j);
                char n = name.charAt(j);

                if (ignoreNbsp) {
                    // Char 160 is the non-breaking space; mapping it to 32 on both sides lets
                    // either kind of space match the other.
                    if (c == 160) {
                        c = 32;
                    }

                    if (n == 160) {
                        n = 32;
                    }
                }

                if (ignoreCase) {
                    if (c != n) {
                        // ASCII letters are compared by shifting 'A'..'Z' up by 32 to lower case;
                        // for example 'R' against 'r' turns into 'r' == 'r'. Other characters use
                        // the JDK's case mapping in both directions.
                        if (('a' <= c) && (c <= 'z')) { // c as lowercase

                            if (('A' <= n) && (n <= 'Z')) { // n as uppercase

                                n += 32; // n as lowercase now
                            }

                            matches = (c == n);
                        } else if (('A' <= c) && (c <= 'Z')) { // c as uppercase

                            c += 32; // c as lowercase now

                            if (('A' <= n) && (n <= 'Z')) { // n as uppercase

                                n += 32; // n as lowercase now
                            }

                            matches = (c == n);
                        } else { // general rule

                            matches = (Character.toUpperCase(c) == Character.toUpperCase(n))
                                || (Character.toLowerCase(c) == Character.toLowerCase(n));
                        }
                    }
                } else {
                    matches = (c == n);
                }

                if (matches) {
                    count++;
                }
            }

            // retry a five-letter name ending with a dot as its three-letter abbreviation
            if (ignoreNbsp
                && fromCache
                && (nameLength == 5)
                && (name.charAt(4) == '.')
                && (count == (start + 3))
                && ((start + 3) < textLength)
                && (text.charAt(start + 3) == '.')
            ) {
                // Example: name "Sept." against text "Sep." matches S, e, p, then fails on 't'
                // against '.', so count is start+3; the name becomes "Sep." and the same constant
                // is tried again, this time matching four characters.
                name = name.subSequence(0, 3) + ".";
                i--;
                continue;
            }

            // Prefix mode keeps the constant with the longest matched prefix, and a tie clears it
            // as ambiguous. Example: text "Ma" with names "March" and "May" gives length 2 twice,
            // so the result is null and the error index is set. One-letter names always take this
            // path.
            if (useShortForm || nameLength == 1) {
                int len = count - start;

                if (shortFormLength < len) {
                    shortFormMatch = constants[i];
                    shortFormLength = len;
                } else if (shortFormLength == len) {
                    shortFormMatch = null;
                }

                name = "";

                continue;
            }

            // Without prefix mode, the first constant whose whole name matches wins, and the index
            // moves past it.
            if (matches) {
                pp.setIndex(count);
                return constants[i];
            }

            name = "";
        }

        // No winner, whether through a tie or no match at all, sets the error index to the start
        // and returns null.
        if (shortFormMatch == null) {
            pp.setErrorIndex(start);
        } else {
            pp.setIndex(start + shortFormLength);
        }

        return shortFormMatch;

    }

    public final String nameOf(Enum<?> e) {
        int index = e.ordinal();

        // Ordinals beyond the list fall back to the enum's own name, the same rule the lookup in
        // matchConstants uses.
        if (this.names.size() <= index) {
            return e.name();
        } else {
            return this.names.get(index);
        }

    }

    @Override
    public final String toString() {
        int size = this.names.size();
        // Reserves about 16 characters per name plus the two braces, for example "{Jan,Feb}".
        StringBuilder sb = new StringBuilder(16 * size + 2);
        boolean first = true;
        sb.append('{');

        for (int i = 0; i < size; i++) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }

            sb.append(this.names.get(i));
        }

        sb.append('}');
        return sb.toString();

    }

}
