/*
 * Presenter contract that adds nothing to ProgressListener.
 */
package com.zalvaza.himabu.photobooks

import com.zalvaza.himabu.base.ProgressListener

interface PhotoBooksPresenterContract : ProgressListener
