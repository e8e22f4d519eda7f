/*
 * Builds lookup tables once, at class load, that turn enum ordinals into small case numbers for
 * switch statements over NavigationType and AccessibilityKey. A slot left at 0 means that constant
 * has no case.
 */
package app.core2;

import cards.internal.model.keys.AccessibilityKey;
import cards.model.enums.NavigationType;

/*
 * Tables d'ordinaux pour les switch sur NavigationType et CardItemType
 */
public abstract class NavigationSwitchMaps {

	public static final int[] $SwitchMap$app$cards$NavigationType;
	/**
	 * This table is filled from AccessibilityKey ordinals even though its name says CardItemType.
	 */
	public static final int[] $SwitchMap$app$cards$CardItemType;

	static {
		int[] navigationOrdinals = new int[NavigationType.values().length];
		// NoSuchFieldError is swallowed so that a constant missing at run time leaves its slot at
		// 0 instead of failing class initialisation.
		try {
			navigationOrdinals[NavigationType.DEEPLINK.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			navigationOrdinals[NavigationType.RICHLANDING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			navigationOrdinals[NavigationType.SCREENNAME.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$app$cards$NavigationType = navigationOrdinals;
		int[] cardItemOrdinals = new int[AccessibilityKey.values().length];
		try {
			cardItemOrdinals[AccessibilityKey.EMPTY_STATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			cardItemOrdinals[AccessibilityKey.PIN_CARD.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			cardItemOrdinals[AccessibilityKey.LOADING_PLACE_HOLDER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$app$cards$CardItemType = cardItemOrdinals;
	}

}
