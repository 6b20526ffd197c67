package com.velviria.lorneto.lib_base.gm

/** The page controller that GmAdManager holds; subclasses such as LorneToEmptyPage add nothing yet. */
abstract class GmBase
