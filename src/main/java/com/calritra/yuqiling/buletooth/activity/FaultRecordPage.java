package com.calritra.yuqiling.buletooth.activity;

/**
 * The home screen's fault-record entry: FaultRecordClickListener opens FaultRecordActivity from
 * it (request code 233) and FaultRecordDelayedSendThread sends cmdMode3 through its writer.
 */
class FaultRecordPage {
    final HomePageActivity activity;

    FaultRecordPage(HomePageActivity activity) {
        this.activity = activity;
    }
}
