-- Schema of the school web service stand-in (school.server.SchoolServer); H2, unquoted names are lower case.
-- Ids: students < 1000, guest users >= 1001, so a user id names one person. user_type: s student, e employee,
-- g / u guest user. Dates are DATE / TIMESTAMP; files are stored names (FURL(name) makes the link) or http links.

CREATE ALIAS FURL FOR 'school.server.Db.furl';
CREATE ALIAS AGO FOR 'school.server.Db.ago';

CREATE TABLE cfg(k VARCHAR PRIMARY KEY, v VARCHAR);

CREATE TABLE institute(ins_id INT PRIMARY KEY, name VARCHAR, city VARCHAR, logo VARCHAR);
CREATE TABLE standard(snd VARCHAR PRIMARY KEY, label VARCHAR, sort INT);
CREATE TABLE stream(streem VARCHAR PRIMARY KEY, name VARCHAR);
CREATE TABLE class_room(class_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, name VARCHAR);
CREATE TABLE app_version(id INT AUTO_INCREMENT PRIMARY KEY, ver VARCHAR, message VARCHAR, release_date DATE);

CREATE TABLE employee(emp_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, name VARCHAR, designation VARCHAR,
  mobile_no VARCHAR, email VARCHAR, image VARCHAR, status VARCHAR DEFAULT 'true');

CREATE TABLE student(std_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, name VARCHAR, email VARCHAR,
  profile_pic VARCHAR, snd VARCHAR, streem VARCHAR DEFAULT '', class_name VARCHAR, med VARCHAR, roll_no VARCHAR,
  gr_no VARCHAR, bg VARCHAR, dob DATE, gender VARCHAR, mobile_no VARCHAR, parents_name VARCHAR,
  parents_mobile_no VARCHAR, parents_email VARCHAR, city VARCHAR, address VARCHAR, clas_teacher INT,
  status VARCHAR DEFAULT 'true', device_id VARCHAR DEFAULT '');

CREATE TABLE guest_user(user_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR, mobile_no VARCHAR, city VARCHAR,
  snd VARCHAR, device_id VARCHAR DEFAULT '', status VARCHAR DEFAULT 'true', create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

CREATE VIEW person AS
  SELECT 's' AS user_type, s.std_id AS user_id, s.name, s.profile_pic AS image,
         s.name || ' (' || COALESCE(d.label, s.snd) || ')' AS detail FROM student s LEFT JOIN standard d ON d.snd = s.snd
  UNION ALL SELECT 'e', emp_id, name, image, name || ' (' || designation || ')' FROM employee
  UNION ALL SELECT 'g', user_id, name, '', name FROM guest_user
  UNION ALL SELECT 'u', user_id, name, '', name FROM guest_user;

-- school wall (and the public wall: is_public = 1)
CREATE TABLE post(post_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, description VARCHAR, type VARCHAR,
  post_by INT, snd VARCHAR DEFAULT '0', is_public INT DEFAULT 0, post_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE post_file(file_id INT AUTO_INCREMENT PRIMARY KEY, post_id INT, file_name VARCHAR);
CREATE TABLE post_like(post_id INT, user_id INT, user_type VARCHAR, PRIMARY KEY(post_id, user_id));
CREATE TABLE post_fav(post_id INT, user_id INT, PRIMARY KEY(post_id, user_id));
CREATE TABLE post_comment(comment_id INT AUTO_INCREMENT PRIMARY KEY, post_id INT, user_id INT, user_type VARCHAR,
  comment VARCHAR, create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- student wall
CREATE TABLE spost(post_id INT AUTO_INCREMENT PRIMARY KEY, des VARCHAR, type VARCHAR, snd VARCHAR DEFAULT '0',
  create_by INT, user_type VARCHAR DEFAULT 's', deleted INT DEFAULT 0, post_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE spost_file(file_id INT AUTO_INCREMENT PRIMARY KEY, post_id INT, file_name VARCHAR, orignal_file_name VARCHAR);
CREATE TABLE spost_like(post_id INT, user_id INT, user_type VARCHAR, PRIMARY KEY(post_id, user_id));
CREATE TABLE spost_fav(post_id INT, user_id INT, PRIMARY KEY(post_id, user_id));
CREATE TABLE spost_comment(comment_id INT AUTO_INCREMENT PRIMARY KEY, post_id INT, user_id INT, user_type VARCHAR,
  comment VARCHAR, create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- hostel wall
CREATE TABLE hostel_post(post_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, description VARCHAR, type VARCHAR,
  file_list VARCHAR DEFAULT '', post_by INT, post_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- videos ("Your Tube"); is_public = 1: shown to guests too
CREATE TABLE video_category(cat_id INT AUTO_INCREMENT PRIMARY KEY, cat_name VARCHAR, image VARCHAR);
CREATE TABLE video(video_id INT AUTO_INCREMENT PRIMARY KEY, cat_id INT, title VARCHAR, description VARCHAR,
  url VARCHAR, create_by INT, is_public INT DEFAULT 1, create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE video_view(view_id INT AUTO_INCREMENT PRIMARY KEY, video_id INT, user_id INT, user_type VARCHAR,
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE video_fav(video_id INT, user_id INT, PRIMARY KEY(video_id, user_id));
CREATE TABLE video_comment(comment_id INT AUTO_INCREMENT PRIMARY KEY, video_id INT, user_id INT, user_type VARCHAR,
  comment VARCHAR, create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- subjects, StudyTube material, teaching schedule (complete_status '1' = taught)
CREATE TABLE subject(sub_id INT AUTO_INCREMENT PRIMARY KEY, snd VARCHAR, streem VARCHAR DEFAULT '', sub_name VARCHAR,
  e_sub_name VARCHAR, guj_front_page VARCHAR, eng_front_page VARCHAR, guj_book VARCHAR, eng_book VARCHAR);
CREATE TABLE chapter(ch_id INT AUTO_INCREMENT PRIMARY KEY, sub_id INT, sem INT, sr INT, ch_name VARCHAR,
  e_ch_name VARCHAR, book VARCHAR, book_page_no INT DEFAULT 1, video VARCHAR);
CREATE TABLE essay(sa_id INT AUTO_INCREMENT PRIMARY KEY, sub_id INT, sem INT, med VARCHAR, title VARCHAR, description VARCHAR);
CREATE TABLE question_paper(qp_id INT AUTO_INCREMENT PRIMARY KEY, sub_id INT, sem INT, med VARCHAR, title VARCHAR, file_name VARCHAR);
CREATE TABLE blueprint(bp_id INT AUTO_INCREMENT PRIMARY KEY, sub_id INT, sem INT, med VARCHAR, file_name VARCHAR);
CREATE TABLE syllabus(sy_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, sub_id INT, class_name VARCHAR, ch_id INT,
  topic VARCHAR, plan_date DATE, complete_status VARCHAR DEFAULT '0', complete_by INT);

-- feedback to teachers (user_type s student / g guest) and replies
CREATE TABLE feedback(f_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, feedback VARCHAR, emp_id INT, create_by INT,
  user_type VARCHAR DEFAULT 's', create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP, modify_date TIMESTAMP);
CREATE TABLE feedback_reply(fr_id INT AUTO_INCREMENT PRIMARY KEY, f_id INT, replay VARCHAR, user_type VARCHAR,
  create_by INT, create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- events (is_public = 1: public events for guests and the "Guest Event" tile)
CREATE TABLE event(event_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, name VARCHAR, description VARCHAR, image VARCHAR,
  snd VARCHAR DEFAULT '0', is_public INT DEFAULT 0, event_date DATE, create_by INT);
CREATE TABLE event_interest(event_id INT, user_id INT, user_type VARCHAR, PRIMARY KEY(event_id, user_id));
CREATE TABLE calendar(cal_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, type VARCHAR, description VARCHAR, from_date DATE, to_date DATE);

-- class routine
CREATE TABLE timetable(tt_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, snd VARCHAR, streem VARCHAR DEFAULT '',
  class_name VARCHAR, week_day VARCHAR, period INT, start_time VARCHAR, end_time VARCHAR, sub_id INT, emp_id INT);
CREATE TABLE attendance(att_id INT AUTO_INCREMENT PRIMARY KEY, std_id INT, att_date DATE, att_status VARCHAR);
CREATE TABLE homework(hw_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, snd VARCHAR, streem VARCHAR DEFAULT '',
  class_name VARCHAR, sub_id INT, emp_id INT, hw_date DATE, class_work VARCHAR, homework VARCHAR, file_name VARCHAR DEFAULT '');
CREATE TABLE homework_done(hw_id INT, std_id INT, parents_name VARCHAR, done_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY(hw_id, std_id));
CREATE TABLE homework_query(hq_id INT AUTO_INCREMENT PRIMARY KEY, hm_id INT, std_id INT, ins_id INT, query VARCHAR,
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE homework_query_reply(hqr_id INT AUTO_INCREMENT PRIMARY KEY, hq_id INT, replay VARCHAR, user_type VARCHAR,
  create_by INT, create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE leave_request(l_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, std_id INT, emp_id INT, from_date DATE,
  to_date DATE, reason VARCHAR, file_name VARCHAR DEFAULT '', status VARCHAR DEFAULT 'Pending',
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- notices (std_id set: a personal notice), notifications (std_id set: for one student)
CREATE TABLE notice(notice_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, title VARCHAR, description VARCHAR,
  view_type VARCHAR, file_list VARCHAR DEFAULT '', snd VARCHAR DEFAULT '0', class_name VARCHAR DEFAULT '', std_id INT,
  create_by INT, notice_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE notification(n_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, type VARCHAR, ref_id INT, image VARCHAR,
  snd VARCHAR DEFAULT '0', std_id INT, create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- MCQ tests (source Manual: questions of the test; Databank: questions of the subject's chapters)
CREATE TABLE mcq_test(test_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, title VARCHAR, description VARCHAR, snd VARCHAR,
  class_name VARCHAR DEFAULT '', med VARCHAR, sub_id INT, emp_id INT, exam_by VARCHAR, source VARCHAR,
  chap_id_list VARCHAR DEFAULT '', no_of_que INT, marks INT, time_in_minit INT, active INT DEFAULT 1);
CREATE TABLE mcq_question(que_id INT AUTO_INCREMENT PRIMARY KEY, test_id INT, sub_id INT, ch_id INT, med VARCHAR,
  que VARCHAR, image VARCHAR DEFAULT '', type VARCHAR DEFAULT 't', ans_a VARCHAR, ans_b VARCHAR, ans_c VARCHAR,
  ans_d VARCHAR, right_ans VARCHAR);
CREATE TABLE test_result(tr_id INT AUTO_INCREMENT PRIMARY KEY, test_id INT, user_id INT, total_marks INT,
  obtain_marks DECIMAL(8, 2), time_taken VARCHAR, right_que INT, wrong_que INT, skip_que INT,
  exam_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- class tests with marks, exam results, monthly progress
CREATE TABLE daily_test(dt_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, snd VARCHAR, class_name VARCHAR, title VARCHAR,
  type VARCHAR, sub_id INT, test_date DATE, total_marks INT);
CREATE TABLE daily_test_mark(dt_id INT, std_id INT, marks INT, test_status VARCHAR, PRIMARY KEY(dt_id, std_id));
CREATE TABLE result_master(r_id INT AUTO_INCREMENT PRIMARY KEY, ins_id INT, snd VARCHAR, streem VARCHAR DEFAULT '',
  class_name VARCHAR, title VARCHAR, declare_date DATE);
CREATE TABLE result_mark(rs_id INT AUTO_INCREMENT PRIMARY KEY, r_id INT, std_id INT, sub_id INT, total_mark INT,
  pass_mark INT, ob_mark INT);
CREATE TABLE progress_mark(pm_id INT AUTO_INCREMENT PRIMARY KEY, std_id INT, sub_id INT, p_year INT, p_month INT,
  marks INT, total INT);
CREATE TABLE unit_progress(p_id INT AUTO_INCREMENT PRIMARY KEY, snd VARCHAR, class_name VARCHAR, ch_id INT,
  p_status VARCHAR);

-- transport, fees, library, canteen
CREATE TABLE bus(bus_id INT AUTO_INCREMENT PRIMARY KEY, bus_no VARCHAR, bus_no_short VARCHAR, driver_name VARCHAR,
  driver_no VARCHAR, lat DECIMAL(10, 6), lng DECIMAL(10, 6), step INT DEFAULT 0);
CREATE TABLE bus_route(root_id INT AUTO_INCREMENT PRIMARY KEY, root_name VARCHAR, bus_id INT);
CREATE TABLE bus_stop(stop_id INT AUTO_INCREMENT PRIMARY KEY, root_id INT, seq INT, place VARCHAR, stop_time VARCHAR,
  lat DECIMAL(10, 6), lng DECIMAL(10, 6));
CREATE TABLE fee_instalment(fee_id INT AUTO_INCREMENT PRIMARY KEY, std_id INT, title VARCHAR, amount DECIMAL(10, 2),
  due_date DATE, paid_amount DECIMAL(10, 2) DEFAULT 0, paid_date DATE, receipt_no VARCHAR);
CREATE TABLE book(book_id INT AUTO_INCREMENT PRIMARY KEY, category VARCHAR, title VARCHAR, cover_image VARCHAR, url VARCHAR);
CREATE TABLE canteen_category(cat_id INT AUTO_INCREMENT PRIMARY KEY, cat_name VARCHAR, image VARCHAR);
CREATE TABLE canteen_item(item_id INT AUTO_INCREMENT PRIMARY KEY, cat_id INT, item_name VARCHAR, rate DECIMAL(8, 2),
  available VARCHAR, img VARCHAR);

-- quotes, links, gallery, live TV
CREATE TABLE quote(q_id INT AUTO_INCREMENT PRIMARY KEY, qt VARCHAR, author VARCHAR, publish_by INT,
  q_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE useful_link(link_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, link VARCHAR, description VARCHAR);
CREATE TABLE gallery(album_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, album_date DATE);
CREATE TABLE gallery_image(image_id INT AUTO_INCREMENT PRIMARY KEY, album_id INT, image VARCHAR);
CREATE TABLE live_category(cat_id INT AUTO_INCREMENT PRIMARY KEY, cat_name VARCHAR);
CREATE TABLE live_channel(channel_id INT AUTO_INCREMENT PRIMARY KEY, cat_id INT, name VARCHAR, url VARCHAR, th_image VARCHAR);

-- document saver: folders (folder_id 0 = top level for files) and files
CREATE TABLE folder(folder_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR, create_by INT, deleted INT DEFAULT 0,
  create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE doc_file(file_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT, title VARCHAR, name VARCHAR, stored VARCHAR,
  file_size VARCHAR, create_by INT, deleted INT DEFAULT 0, create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
