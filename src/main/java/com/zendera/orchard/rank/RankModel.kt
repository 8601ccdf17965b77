/*
 * Declares RankModel as a ViewModel subclass that holds no state or behavior.
 */
package com.zendera.orchard.rank

import androidx.lifecycle.ViewModel

class RankModel: ViewModel() {

}
