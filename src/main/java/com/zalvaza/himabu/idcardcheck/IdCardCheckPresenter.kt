/*
 * Drives a step-by-step ID card check form and submits it. schoolTypeMode picks the step list and
 * which inputs are required; clearSelection and isReady move currentStep through that list and
 * redraw the view. submitCheck sends the request through a chain of mappers off the main thread
 * and reports the result to the view on the main thread.
 */
package com.zalvaza.himabu.idcardcheck

import app.idcard.CardType
import app.idcard.IdCardChecker
import app.device.TimeUtil
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.repository.UserRepository2
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse

class IdCardCheckPresenter(
  private val view: IdCardCheckView,
  private val prefs: AppPreferences,
  private val idCardChecker: IdCardChecker,
  private val idCardCheckNavigator: IdCardCheckManager,
  internal val api: HimabuApi,
  internal val userInteractor: UserRepository2,
  private val account: SessionManager,
  private val schoolTypeMode: Boolean
) : IdCardCheckRepository {
  // Label sent to the checker for each selectable school type
  private val schoolTypeLabels = listOf(
      SchoolType.JUNIOR_HIGH_SCHOOL to "中学",
      SchoolType.HIGH_SCHOOL to "高校",
      SchoolType.UNIVERSITY to "大学",
      SchoolType.COLLEGE to "専門学校",
      SchoolType.JUNIOR_COLLEGE to "短大",
      SchoolType.TECHNICAL_COLLEGE to "高専"
  )

  /**
   * List order is the order the form walks.
   */
  private val steps = if (schoolTypeMode) listOf(
      IdCardCheckStep.CardPhoto,
      IdCardCheckStep.CardIssueDate,
      IdCardCheckStep.BirthDate,
      IdCardCheckStep.SchoolType,
      IdCardCheckStep.Confirm
  ) else listOf(
      IdCardCheckStep.CardPhoto,
      IdCardCheckStep.CardType,
      IdCardCheckStep.BirthDate,
      IdCardCheckStep.Confirm
  )

  private var currentStep = IdCardCheckStep.CardPhoto

  override val submission: IdCardCheckStep get() = currentStep

  /**
   * Must stay below schoolTypeLabels, since initializers run top to bottom.
   */
  override val schoolTypes = schoolTypeLabels.map { it.first }

  override val grades: List<CardType> get() = cardTypes

  /**
   * At the last step getOrNull gives null and nothing changes: in schoolTypeMode, Confirm is index
   * 4 and there is no index 5.
   */
  override fun clearSelection() {
    val nextStep = steps.getOrNull(steps.indexOf(submission) + 1) ?: return
    currentStep = nextStep
    view.refreshForm()
  }

  override fun isReady(): Boolean {
    // At CardPhoto the index is -1, which gives null, so it returns false and the step stays.
    val previousStep = steps.getOrNull(steps.indexOf(submission) - 1)
    if (previousStep != null) {
      currentStep = previousStep
      view.refreshForm()
    }
    return previousStep != null
  }

  override fun submitCheck(photo: File?, cardIssueDate: Date?, birthDate: Date?, grade: CardType?, schoolType: SchoolType?) {
    // Missing inputs for the current mode end the call silently; birthDate may be null outside
    // schoolTypeMode.
    if (photo == null || cardIssueDate == null) return
    if (grade == null && !schoolTypeMode) return

    if (birthDate == null && schoolTypeMode) return

    if (schoolType == null && schoolTypeMode) return

    // Read once so the free VIP claim, the user refresh and the saved flag all use the same value.
    val isAwaitingResult = idCardCheckNavigator.isAwaitingResult
    view.showLoading()

    // Each mapper runs after the previous one emits; a step that completes empty skips the rest
    // and both callbacks, while doFinally still hides loading.
    val subscribe = api.requestIdCardCheck(false, claimFreeVip = isAwaitingResult)
        .flatMap(SubmitCheckFlatMapper(this, photo, cardIssueDate, birthDate, grade, schoolType))
        .flatMap(CreateCheckingActivityMapper(this))
        .flatMap(RequestCheckFlatMapper(this))
        .flatMap(IdCardCheckRefreshMapper(this,
            isAwaitingResult))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { view.hideLoading() }
        .subscribe({
          prefs.lastIdCardCheckSubmitTime = TimeUtil.nowSeconds()

          if (isAwaitingResult) prefs.snsShareRewardClaimedForVip = true
          view.showSubmitCompleted()
        },
          view::showError)
    view.addDisposable(subscribe)
  }

  /**
   * Relies on submitCheck's guards: birthDate and schoolType are set in schoolTypeMode, and grade
   * is set otherwise.
   */
  internal fun createCheckRequest(photo: File, cardIssueDate: Date, birthDate: Date?, grade: CardType?, schoolType: SchoolType?): Maybe<IdCardCheckStatusResponse> {
    val user = account.currentUser!!
    val userUuid = user.uuid!!
    return if (schoolTypeMode) {
      val schoolTypeLabel = schoolTypeLabels.firstOrNull { it.first == schoolType }!!.second
      idCardChecker.submitStudentCard(cardIssueDate, photo, userUuid, schoolTypeLabel, birthDate!!)
    } else {
      idCardChecker.submitCard(grade!!, cardIssueDate, photo, userUuid)
    }
  }

  /**
   * Sorted once at construction; grades returns this same list.
   */
  private val cardTypes = CardType.values()
      .sortedWith(SchoolGradeComparator())
}
