/*
 * Extends a chrono element with print, which writes a value to an Appendable, and parse, which
 * reads one from text at a ParsePosition; both receive the format attributes.
 */
package textparse;

import java.text.ParsePosition;

import net.time4j.engine.AttributeQuery;
import net.time4j.engine.ChronoDisplay;
import net.time4j.engine.ChronoElement;

public interface ElementParser
    extends ChronoElement {

    //~ Methoden ----------------------------------------------------------

    void print(
        ChronoDisplay formatter,
        Appendable buffer,
        AttributeQuery attributes
    );

    Object parse(
        CharSequence text,
        ParsePosition pp,
        AttributeQuery attributes
    );

}
