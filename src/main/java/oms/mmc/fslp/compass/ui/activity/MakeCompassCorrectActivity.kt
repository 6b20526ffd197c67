package oms.mmc.fslp.compass.ui.activity

import androidx.appcompat.app.AppCompatActivity

/** Compass calibration page (route /compasss/make_correct); only the route table names it, so it is a plain host. */
class MakeCompassCorrectActivity : AppCompatActivity()
