package textparse;

import java.text.ParsePosition;

import format.AttributeSource;
import format.DisplayValue;
import format.ElementProcessor;

/**
 * A format element that both prints a value to an Appendable and parses a value back from text.
 */
public interface ElementParser
    extends ElementProcessor {

    //~ Methoden ----------------------------------------------------------

    void print(
        DisplayValue formatter,
        Appendable buffer,
        AttributeSource attributes
    );

    /**
     * Reads from pp's current index, using the given attributes.
     */
    Object parse(
        CharSequence text,
        ParsePosition pp,
        AttributeSource attributes
    );

}
