/*
 * Declares no methods; VsNetBlue implements it, so it serves only as a type.
 */
package jp.co.fenbenia.app.vsnet;

public interface VsNetBlueIF{
}
