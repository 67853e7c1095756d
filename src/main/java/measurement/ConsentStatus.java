/*
 * Each constant carries its own character: API is 'a', and UNSET is '-'.
 */
package measurement;

/** Where a consent value came from; code is its character in the consent string. */
public enum ConsentStatus {
    UNSET('-'),
    API('a'),
    MANIFEST('m'),
    INITIALIZATION('i'),
    TCF('t');

    public final char code;

    ConsentStatus(char code) {
        this.code = code;
    }
}
