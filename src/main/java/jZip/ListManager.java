/*
 * An AWT List subclass with no members of its own.
 */
package jZip;

import java.awt.List;

class ListManager extends List{

}
