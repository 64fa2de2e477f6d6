package com.selriren.android.book_theme_2.activity

/**
 * The event host for instructors (is_expert "1"); EventsListingFragment opens the attendee list
 * through replaceFragment.
 */
class InstructorActivity : EventActivity()
