package textparse;

import java.util.HashMap;

/**
 * <p>Parses a value at a text position and stores it in a map of fields. </p>
 */
public abstract class ValueElement {

    //~ Instanzvariablen --------------------------------------------------

    public final int size;

    //~ Konstruktoren -----------------------------------------------------

    public ValueElement(int size) {
        super();

        // FractionElement stops reading size characters before the end of the text.
        this.size = size;

    }

    //~ Methoden ----------------------------------------------------------

    public abstract int parse(
        HashMap<Enum<?>, Object> map,
        String text,
        int pos);

    /**
     * <p>Yields an element like this one with the given size. </p>
     *
     * @param   min new size
     * @return  instance with the given size
     */
    public abstract ValueElement withSize(int min);

    /**
     * Each subclass decides what this reports. FractionElement returns its digit width, not the
     * size field.
     */
    public abstract int getSize();

}
