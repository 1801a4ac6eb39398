package homeui

/** A screen whose actions (refresh, notifications) are started from the home screen's views. */
interface ActionListener
