package com.zalbevia.student.activity;

 /**
  * Holds only an activity reference.
  */
 class DuiBaCreditHolder {
    final DuiBaCreditActivity activity;
    DuiBaCreditHolder(DuiBaCreditActivity activity){
        this.activity=activity;
    }
}
