package com.zalvaza.himabu.penalty

// デフォルトのコールバック（何もしない）を定数として定義
internal val NoOpAction: () -> Unit = {}
