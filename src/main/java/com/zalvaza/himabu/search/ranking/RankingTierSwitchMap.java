package com.zalvaza.himabu.search.ranking;

// Maps SearchRankingUserFragment.RankingTier ordinals to switch case indices.
public final class RankingTierSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$search$ranking$SearchRankingUserFragment$RankingTier = new int[SearchRankingUserFragment.RankingTier.values().length];

    static {
        // Tiers map to 1 to 3 in the order listed. A tier left out here reads 0 and matches no
        // case.
        $SwitchMap$com$zalvaza$himabu$search$ranking$SearchRankingUserFragment$RankingTier[SearchRankingUserFragment.RankingTier.ROOKIE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$search$ranking$SearchRankingUserFragment$RankingTier[SearchRankingUserFragment.RankingTier.MIDDLE.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$search$ranking$SearchRankingUserFragment$RankingTier[SearchRankingUserFragment.RankingTier.ALL_TIME.ordinal()] = 3;
    }
}
