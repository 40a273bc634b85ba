package com.valtetor.dm78.ui.mine.topic.view.fragment

import com.valtetor.dm78.ui.mine.topic.UserTopicFragment

/**
 * The topics list of the relation screen (UserRelationActivity): the user's topics, with pull to
 * refresh and load more.
 */
class TopicListFragment : UserTopicFragment()
