/*
 * Abstract class adding nothing to VsNetIF; subclasses supply its abstract methods.
 */
package jp.co.fenbenia.app.vsnet;

public abstract class VsNet implements VsNetIF {
}
