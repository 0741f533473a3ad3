/*
 * Empty abstract base class that HintStrings extends; it declares no members.
 */
package app.hint;

public abstract class HintBase {


}
