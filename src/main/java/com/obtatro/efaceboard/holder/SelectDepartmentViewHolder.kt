package com.obtatro.efaceboard.holder

import android.view.View

/**
 * A department row of the contact picker; its check box picks the department, a tap on the row
 * opens it.
 */
class SelectDepartmentViewHolder(view: View) : SelectContactViewHolder(view)
