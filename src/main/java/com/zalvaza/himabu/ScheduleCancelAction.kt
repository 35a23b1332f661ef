package com.zalvaza.himabu

internal class ScheduleCancelAction(private val owner: MainMenuController) : () -> Unit {
    override fun invoke() {
        // The owner's activity is looked up when this runs, not at construction.
        c.d.a.e_2.a(MainMenuController.getActivity(owner)).a()
    }
}
