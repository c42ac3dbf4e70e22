/*
 * Mutable public key and value strings on a class marked for Java serialization.
 */
package app.model;

import java.io.Serializable;

public class SerializedKeyValue implements Serializable {

    public String key;
    public String value;

}
