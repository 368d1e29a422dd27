/*
 * Empty class passed to a state listener's onResult.
 */
package camera;

public class Change {}
