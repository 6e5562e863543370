/* Stand-in for GiraffePlayer2 (not served here; a player is a renderer): a named player option. */
package tcking.github.com.giraffeplayer2;

public class Option {
    public final int category;
    public final String name;
    public final Object value;

    private Option(int category, String name, Object value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static Option create(int category, String name, Object value) {
        return new Option(category, name, value);
    }
}
