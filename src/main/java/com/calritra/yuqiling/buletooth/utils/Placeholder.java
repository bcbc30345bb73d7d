/*
 * Empty package-private class with no members or behavior.
 */
package com.calritra.yuqiling.buletooth.utils;

class Placeholder {
}
