package com.zalvaza.himabu.account.dialog

// True when every value is a text longer than two characters
internal object AllLongEnoughPredicate : io.reactivex.functions.Function<Array<Any>, Boolean> {
    override fun apply(args: Array<Any>): Boolean {
        // An empty array yields true, since the loop never runs.
        var result = true
        for (textView in args) {
            // Non-text values fail; "abc" (3) passes, "ab" (2) fails, ending the scan.
            result = textView is CharSequence && textView.length > 2
            if (!result)
                break
        }
        return result
    }

}
