/*
 * Two product types whose toString gives the billing library's type strings used in queries and
 * launches.
 */
package app.license.activation;

public enum ProductType {
    IN_APP("inapp"),
    SUBSCRIBE("subs");

    public final String typeName;

    ProductType(String typeName){
        this.typeName = typeName;
    }

    @Override
    public String toString(){
        return typeName;
    }
}
