/*
 * Two kinds of user action: adding to cart and redeeming a coupon.
 */
package com.minevel.core

enum class ActionType {
    DidAddToCart,
    DidRedeemCoupon
}
