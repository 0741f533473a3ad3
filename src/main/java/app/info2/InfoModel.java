/*
 * Implements InfoContract without adding members.
 */
package app.info2;

public class InfoModel implements InfoContract
{
}
