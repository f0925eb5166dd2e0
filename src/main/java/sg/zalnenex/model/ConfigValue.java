package sg.zalnenex.model;

/**
 * One exam-room booking setting from the server, as a name and value pair.
 */
public class ConfigValue {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
