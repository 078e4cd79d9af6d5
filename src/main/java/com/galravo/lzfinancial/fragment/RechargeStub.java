/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galravo.lzfinancial.fragment;

class RechargeStub {
}
