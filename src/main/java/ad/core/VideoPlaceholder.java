/*
 * Package-private class with no fields, constructors or methods beyond the default.
 */
package ad.core;

class VideoPlaceholder {
}
