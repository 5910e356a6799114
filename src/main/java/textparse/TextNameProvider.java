package textparse;

import java.util.Locale;

import net.time4j.format.OutputContext;
import net.time4j.format.TextWidth;

/**
 * Supplies localized names for text elements. Names come either by identifier through lookupNames,
 * or as standard, standalone and short arrays selected by locale, width and output context.
 * findNames searches input text for names, with a flag for case sensitivity. Callers receive plain
 * arrays and should treat them as read-only.
 */
public interface TextNameProvider {

    //~ Methoden ----------------------------------------------------------

    /**
     * <p>Checks if given locale is supported. </p>
     *
     * @param   lang        locale to be checked
     * @return  boolean
     */
    boolean supportsLocale(Locale lang);

    /**
     * <p>Checks if given name is supported. </p>
     *
     * @param   ident       name to be checked
     * @return  boolean
     */
    boolean supportsName(String ident);

    /**
     * <p>Looks up the names of the given identifier. </p>
     *
     * @param   ident           identifier to be resolved
     * @param   lang            desired language
     * @param   width           text width style
     * @return  array of names
     */
    public String[] lookupNames(
        String ident,
        Locale lang,
        TextWidth width);

    /**
     * <p>Obtains the array of standard names for the given output context. </p>
     *
     * @param   lang        desired language
     * @param   width       text width style
     * @param   ctx         text context
     * @return  array of standard names
     */
    String[] getNames(
        Locale lang,
        TextWidth width,
        OutputContext ctx);

    /**
     * <p>Obtains the array of standalone names for the given output context. </p>
     *
     * @param   lang        desired language
     * @param   width       text width style
     * @param   ctx         text context
     * @return  array of standalone names
     */
    String[] getStandaloneNames(
        Locale lang,
        TextWidth width,
        OutputContext ctx);

    /**
     * <p>Obtains the array of short names for the given output context. </p>
     *
     * @param   lang        desired language
     * @param   width       text width style
     * @param   ctx         text context
     * @return  array of short names
     */
    String[] getShortNames(
        Locale lang,
        TextWidth width,
        OutputContext ctx);

    /**
     * <p>Examines the given string to find matching names. </p>
     *
     * @param   text        input text to be parsed
     * @param   lang        desired language
     * @param   width       text width style
     * @param   style       text context
     * @param   cs          text sensitive mode
     * @return  array of matched names
     */
    String[] findNames(
        String text,
        Locale lang,
        TextWidth width,
        OutputContext style,
        boolean cs);

}
