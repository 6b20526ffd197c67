package oms.mmc.repository.dto.model

/** The item a page shows when it has no blocks (empty answer or failed load). */
class AdEmptyModel
