/*
 * One table indexed by SearchRankingUserFragment.Mode ordinal, sized from that enum's values()
 * when the class initializes.
 */
package com.zalvaza.himabu.search.ranking;

// Maps SearchRankingUserFragment.Mode ordinals to switch case indices.
public final class RankingTierSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$search$ranking$SearchRankingUserFragment$RankingTier = new int[SearchRankingUserFragment.Mode.values().length];

    static {
        // ROOKIE, MIDDLE and ALL_TIME map to 1, 2 and 3; since ordinal() is read at run time,
        // reordering Mode's constants keeps these numbers.
        $SwitchMap$com$zalvaza$himabu$search$ranking$SearchRankingUserFragment$RankingTier[SearchRankingUserFragment.Mode.ROOKIE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$search$ranking$SearchRankingUserFragment$RankingTier[SearchRankingUserFragment.Mode.MIDDLE.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$search$ranking$SearchRankingUserFragment$RankingTier[SearchRankingUserFragment.Mode.ALL_TIME.ordinal()] = 3;
    }
}
