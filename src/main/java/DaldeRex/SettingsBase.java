package DaldeRex;

/**
 * Base of settings objects; a subclass can be copied with clone().
 */
public class SettingsBase implements Cloneable {

    public SettingsBase() {
    }
}
