package com.selnolia.api.apps.visualModeler;

/**
 * A rule attached to an item.
 */
public interface IPresItemRule extends IPresCmgtElement {
}
