/*
 * Carries a user through the event bus; the test subscriber collects these.
 */
package event

import com.movie.yqs.net.entity.UserInfoBean

class UserInfoEvent(val user: UserInfoBean)
