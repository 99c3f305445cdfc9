/*
 * Holder type with no fields, methods or behaviour of its own.
 */
package cn.taldazo.cssdk.adapter;

class EmptyHolder {
}
