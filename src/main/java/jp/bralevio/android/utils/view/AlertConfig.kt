package jp.bralevio.android.utils.view

import android.content.Context
import androidx.annotation.StringRes
import io.reactivex.Single

/**
 * @param context Context
 * @param title タイトル
 * @param message メッセージ
 * @param positiveText ポジティブボタンのテキスト
 * @param negativeText ネガティブボタンのテキスト
 * @param cancelable キャンセルを許可する場合は、true
 */
class AlertConfig(internal val context: Context,
                  internal val title: String?,
                  internal val message: String?,
                  internal val positiveText: String?,
                  internal val negativeText: String?,
                  internal val cancelable: Boolean = false) {

    /**
     * Constructor
     *
     * @param context Context
     * @param title タイトルのリソース
     * @param message メッセージのリソース
     * @param positiveText ポジティブボタンのリソース
     * @param negativeText ネガティブボタンのリソース
     * @param cancelable キャンセルを許可する場合は、true
     */
    constructor(context: Context,
                @StringRes title: Int = 0,
                @StringRes message: Int = 0,
                @StringRes positiveText: Int = 0,
                @StringRes negativeText: Int = 0,
                cancelable: Boolean = false)
            : this(context,
            if (title != 0) context.getString(title) else null,
            if (message != 0) context.getString(message) else null,
            if (positiveText != 0) context.getString(positiveText) else null,
            if (negativeText != 0) context.getString(negativeText) else null,
            cancelable)

    /**
     * リアクティブな結果の取得
     *
     * @return 結果
     */
    fun asSingle(): Single<Boolean> {
        // The Single gives true for the positive button and false for negative or cancel. In the
        // resource constructor, an id of 0 becomes null, so that part is omitted.
        return Single.create<Boolean>(DialogOnSubscribe(this))
    }

}
